package com.baidu.dutube.data.model;

/**
 * One tab of the home screen. Categories are equal when their ids are, so a category found again
 * in a reloaded list keeps its position.
 */
public class Category {
    public int idNumber;
    public String label;
    /** 1 marks a new category (badge, and its data is loaded at once). */
    public int type;
    /** Number of episodes of a series category. */
    public int dramaCount;

    @Override
    public boolean equals(Object o) {
        // Only idNumber counts, so two equal categories may differ in label, type or dramaCount.
        return o instanceof Category && ((Category) o).idNumber == idNumber;
    }

    @Override
    public int hashCode() {
        // Matches equals, so hash sets and maps treat categories by id alone.
        return idNumber;
    }
}
