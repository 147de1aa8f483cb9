package com.de.devmil.common.ui.color;

/**
 * Stand-in for the colour-changed listener of the devmil colour picker under its shrunk name
 * com.de.devmil.common.ui.color.e: a(colour) receives the picked ARGB colour.
 */
public interface e {
	void a(int color);
}
