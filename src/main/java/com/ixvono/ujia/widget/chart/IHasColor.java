/*
 * Gives an object an integer color that can be read and set.
 */
package com.ixvono.ujia.widget.chart;

public interface IHasColor {

    int getColor();

    void setColor(int color);
}
