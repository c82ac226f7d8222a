package com.sydarex.quotesstatus.writeonphoto;

/**
 * One line of a quote file; the category is the asset path the line was read from.
 */
public class PoetryItem {

    private String poetry;
    private int lineNo;
    private String poetryCategory;
    private String poetryAlias;
    private boolean favourite;
    private String poetryBackgroundUri;

    public PoetryItem(String poetry, int lineNo, String category) {
        this.poetry = poetry;
        this.lineNo = lineNo;
        this.poetryCategory = category;
    }

    public String getPoetry() {
        return poetry;
    }

    public int getLineNo() {
        return lineNo;
    }

    public String getPoetryCategory() {
        return poetryCategory;
    }

    public String getPoetryAlias() {
        return poetryAlias;
    }

    public void setPoetryAlias(String poetryAlias) {
        this.poetryAlias = poetryAlias;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public String getPoetryBackgroundUri() {
        return poetryBackgroundUri;
    }

    public void setPoetryBackgroundUri(String poetryBackgroundUri) {
        this.poetryBackgroundUri = poetryBackgroundUri;
    }
}
