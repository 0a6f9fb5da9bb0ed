package com.dorlebex.hitfitpro.common.service;

/**
 * System-notification forwarding of MainService; MainService only keeps a reference of this type.
 */
public class SystemNotificationService {
}
