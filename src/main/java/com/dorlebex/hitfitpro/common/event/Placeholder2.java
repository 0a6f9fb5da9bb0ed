/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.dorlebex.hitfitpro.common.event;

public class Placeholder2 {
}
