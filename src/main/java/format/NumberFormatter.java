package format;

/** Whole numbers as text for the input fields, and back. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    /**
     * Plain decimal digits with a leading minus for negatives and no grouping, so parse reads
     * every result back unchanged.
     */
    public static String format(int value) {
        return String.valueOf(value);
    }

    /** The number in the text, or 0 for empty or non-numeric text. */
    public static int parse(String text) {
        // Null gives 0 like empty text, so a typed 0 and no input look the same to callers.
        if (text == null) return 0;
        try {
            // Surrounding blanks are ignored (" 12 " gives 12); "1.5", "1,000" and values outside
            // the int range fail parsing and give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
