/*
 * Holds a word with its key type, formula and level; only the level can be read back, and the
 * strings are stored as given.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class SpecialWordItem implements Serializable {

    private String word;
    private String keyType;
    private String formula;
    /**
     * level is an int that defaults to zero.
     */
    private int level;

    public void setWord(String word) {
        this.word = word;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

}
