/*
 * Groups fifteen mutable static int identifiers, one per message text, as plain public fields that
 * any code can read.
 */
package app.strings;

/**
 * None of the fields are final, so any code can reassign an identifier at run time, and every
 * reader then sees the new value.
 */
public abstract class MessageIds {
    public static int acceptMessageId = 2131820629;
    public static int cancelMessageId = 2131820616;
    public static int dismissMessageId = 2131820628;
    public static int emailMessageId = 2131820621;
    public static int errorMessageId = 2131820617;
    public static int linkMessageId = 2131820620;
    public static int noNetworkMessageId = 2131820623;
    public static int okMessageId = 2131820615;
    public static int privacyMessageId = 2131820619;
    public static int rateMessageId = 2131820618;
    public static int retryMessageId = 2131820624;
    public static int sendMessageId = 2131820627;
    public static int storeMessageId = 2131820626;
    public static int supportMessageId = 2131820625;
    public static int titleMessageId = 2131820614;
}
