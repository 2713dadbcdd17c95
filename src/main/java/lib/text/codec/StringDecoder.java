package lib.text.codec;

/**
 * Gives each hidden string id a stable text of its own: the id itself. The hidden texts are not
 * decoded; code that must meet the activity on one of its values uses the same id.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(long id) {
        return Long.toString(id);
    }
}
