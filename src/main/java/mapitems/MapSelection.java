package mapitems;

/**
 * A selection on the map passed to the current screen with an event; MainActivity sends none yet.
 */
public class MapSelection {
}
