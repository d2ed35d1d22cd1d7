/*
 * Holds an untyped list, created by the constructor, together with the given Context. release
 * empties the list and drops both references, so release must be the last call: a later traverse
 * or release finds a null list and throws.
 */
package com.evrotia.gohua.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

final public class ItemCache
{
    //the cache space
    private ArrayList items = null;

    private Context context = null;

    public ItemCache( Context context )
    {
        this.context = context;
        if( items == null )
            items = new ArrayList();
    }
    
    public final void release( )
    {
        final int count = items.size( );
        
        Object item = null;
        for( int i = 0 ; i < count ; i++ )
        {
            item = items.get( i );
            
        }
        
        items.clear( );
        items = null;

        context = null;
    }


    public final void traverse( )
    {
        Iterator iter = items.iterator( );
        while( iter.hasNext( ) ) 
        {
            Object obj = iter.next( );

        }
    }

}
