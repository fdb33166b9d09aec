package $core$teltetix$50$852;

class LineTokenizer {
    private String text;
    private String delimiter;
    private int start;
    private int end = -1;

    LineTokenizer(String text, String delimiters) {
        this.text = (text != null) ? text : "";
        this.delimiter = (delimiters != null) ? delimiters : "";
    }

    String nextToken() {
        start = end + 1;

        if (start < text.length()) {
            end = text.indexOf(delimiter, start);
            if (end ==  -1) {
                end = text.length();
            }
            return text.substring(start, end);
        } else {
            return "";
        }
    }

    String remainder() {
        if ((end + 1) < text.length()) {
            return text.substring(end + 1);
        } else {
            return "";
        }
    }
}
