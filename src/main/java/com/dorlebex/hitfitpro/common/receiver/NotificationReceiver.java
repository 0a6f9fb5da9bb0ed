package com.dorlebex.hitfitpro.common.receiver;

/**
 * The notification receiver of systems before API 18; NotificationReceiver18 does the work on
 * the systems this app runs on, and MainService only keeps a reference of this type.
 */
public class NotificationReceiver {
}
