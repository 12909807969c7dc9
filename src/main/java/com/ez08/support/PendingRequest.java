package com.ez08.support;

/**
 * Request record by name and type with its start timestamp; retryCount starts at zero and
 * expireTime stays zero.
 */
class PendingRequest {
	
	String		name ;
	int 		type ;
	long		timestamp ;
	int			retryCount ;
	long		expireTime ;
	
	public PendingRequest(String nn, int tp, long tt){
		name = nn ;
		type = tp ;
		timestamp = tt ;
		retryCount = 0 ;
	}
	
}
