package com.dorlebex.hitfitpro.common.event;

/**
 * Empty event used as a signal.
 */
public class EmptyMarker {
}
