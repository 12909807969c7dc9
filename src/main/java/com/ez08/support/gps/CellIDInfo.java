/*
 * Holds one cell's identifiers and radio type, plus a latitude and longitude that default to zero.
 */
package com.ez08.support.gps;

public class CellIDInfo {
	public int cellId;
	public int locationAreaCode;
	public int mobileCountryCode;  //country code
	public int mobileNetworkCode;
	public String radioType;

	public double Latitude = 0.0;
	public double Longitude = 0.0;
}
