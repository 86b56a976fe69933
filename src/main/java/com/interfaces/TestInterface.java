/*
 * Single callback the purchase flow calls after a paid upgrade is stored.
 */
package com.interfaces;

/**
 * Implemented by a screen that redraws its locked entries once the upgrade is bought.
 */
public interface TestInterface {
	void setData();
}
