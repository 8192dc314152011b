/*
 * Declares an empty abstract Runnable visible only within this package.
 */
package adapters;

abstract class LoadTask implements Runnable
{
}//LoadTask
