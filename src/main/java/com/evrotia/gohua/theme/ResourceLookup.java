/*
 * Static helpers that fetch a named string or string-array resource from a given package's
 * Resources. Each returns null when the name resolves to identifier 0 or when the lookup throws,
 * so callers treat null as absent.
 */
package com.evrotia.gohua.theme;

import android.content.res.Resources;

public class ResourceLookup
{
	public static final String TAG = ResourceLookup.class.getSimpleName( );
 
	public static String getStringResource( Resources res, String packageName, String name )
	{
		String value = null;

		int resId;
		try	{
			resId = res.getIdentifier( name, "string", packageName );

			if( resId != 0 )
				value = res.getString( resId );
		} catch( Exception e ) {
			value = null;

		}
		return value;
	}

	public static String[] getStringArrayResource( Resources res, String packageName, String name )
	{
		String[] array = null;

		int resId;
		try	{
			resId = res.getIdentifier( name, "array", packageName );

			if( resId != 0 )
				array = res.getStringArray( resId );
		} catch( Exception e ){
			array = null;

		}
		return array;
	}

}
