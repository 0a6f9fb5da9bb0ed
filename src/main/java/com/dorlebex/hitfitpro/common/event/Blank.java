package com.dorlebex.hitfitpro.common.event;

/**
 * Used as blank event for signalling
 */
public class Blank {
}
