/*
 * Carries one label string, fixed at construction and read through getLabel.
 */
package com.dorlebex.hitfitpro.common.event;

public class LabelHolder {
    private String label;

    public String getLabel() {
        return label;
    }

    public LabelHolder(String label) {
        this.label = label;
    }

}
