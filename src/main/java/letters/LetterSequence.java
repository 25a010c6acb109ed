package letters;

/**
 * Markers in spreadsheet-column order: "" is followed by "A", "Z" by "AA", "AZ" by "BA".
 */
public final class LetterSequence {
    private LetterSequence() {
    }

    public static String next(String marker) {
        char[] letters = marker.toCharArray();
        // Adds one from the right: each trailing 'Z' becomes 'A' and carries, so "AZ" gives "BA".
        for (int i = letters.length - 1; i >= 0; i--) {
            if (letters[i] != 'Z') {
                letters[i]++;
                return new String(letters);
            }
            letters[i] = 'A';
        }
        // Reached only when every letter was 'Z' or there were none: "ZZ" gives "AAA".
        return "A" + new String(letters);
    }
}
