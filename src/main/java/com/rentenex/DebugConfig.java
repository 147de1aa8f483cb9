package com.rentenex;

/**
 * OFFSET 1 turns on the debug log lines of this package.
 */
class DebugConfig
{
	static int OFFSET = 0;
}
