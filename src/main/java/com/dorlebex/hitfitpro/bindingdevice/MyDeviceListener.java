/*
 * Empty interface: it declares no methods, so nothing is ever called through it.
 */
package com.dorlebex.hitfitpro.bindingdevice;

public interface MyDeviceListener{

}
