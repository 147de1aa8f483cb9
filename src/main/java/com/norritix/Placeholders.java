/*
 * Final class with no members, so it carries no state or behavior.
 */
package com.norritix;

public final class Placeholders {
}
