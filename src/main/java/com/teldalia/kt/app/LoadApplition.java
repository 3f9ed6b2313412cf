/*
 * Holds one package-visible LoveRoundService field and defines no methods.
 */
package com.teldalia.kt.app;

import com.teldalia.kt.services.LoveRoundService;

public class LoadApplition {
	
	LoveRoundService loveRoundService;
}
