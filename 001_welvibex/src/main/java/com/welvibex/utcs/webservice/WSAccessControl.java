/*
 * Holds feature access switches as public boolean fields that callers read and write directly.
 * Most features have one flag each for the usb, internal and external cases. By default only the
 * usb flags of administrator, treeview, sceneview, scenedesign, ihcvisual and onlinedocumentation
 * are true; every other flag starts false.
 */
package com.welvibex.utcs.webservice;

import java.io.Serializable;

public class WSAccessControl implements Serializable{

	public boolean m_usbLoginRequired_usb=false;
	
	public boolean m_administrator_usb=true;
	public boolean m_administrator_internal=false;
	public boolean m_administrator_external=false;
	
	public boolean m_treeview_usb=true;
	public boolean m_treeview_internal=false;
	public boolean m_treeview_external=false;

	public boolean m_sceneview_usb=true;
	public boolean m_sceneview_internal=false;
	public boolean m_sceneview_external=false;

	public boolean m_scenedesign_usb=true;
	public boolean m_scenedesign_internal=false;
	public boolean m_scenedesign_external=false;

	/**
	 * Unlike the groups above, serverstatus starts false for usb as well.
	 */
	public boolean m_serverstatus_usb=false;
	public boolean m_serverstatus_internal=false;
	public boolean m_serverstatus_external=false;
	
	public boolean m_ihcvisual_usb=true;
	public boolean m_ihcvisual_internal=false;
	public boolean m_ihcvisual_external=false;

	public boolean m_onlinedocumentation_usb=true;
	public boolean m_onlinedocumentation_internal=false;
	public boolean m_onlinedocumentation_external=false;
	
	public boolean m_openapi_usb=false;
	public boolean m_openapi_internal=false;
	public boolean m_openapi_external=false;
	public boolean m_openapi_used=false;

}
