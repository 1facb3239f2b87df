/*
 * Stores points and per-package offer records in one private SharedPreferences file. The static
 * prefs field is set only by getInstance, so every other method is a no-op, or returns null or 0,
 * until getInstance has run. Totals live under "totalpointvalue", and records are written with
 * saveRecord and read back with loadRecord.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class for saving points in the device.
 */
public final class PointPrefs
{
	private static PointPrefs instance = null;
	private static SharedPreferences prefs = null;

	private PointPrefs(Context ctx)
	{
		prefs = ctx.getSharedPreferences("", Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getPrefs() {
		return prefs;
	}

	protected static PointPrefs getInstance(Context ctx)
	{
		// Only the first context is used. Later calls return the same instance, whatever context
		// they pass.
		if(instance == null)
		{
			instance = new PointPrefs(ctx);
		}
		return instance;
	}
	
	// Add number of points to the total points earned
	protected static void addTotalPoints(int points)
	{
		if(prefs==null)
		{
			return;
		}
		// Reads the total, adds to it and writes it back. commit writes synchronously before
		// returning.
		int totalpoints = prefs.getInt("totalpointvalue", 0);
		
		Editor editor = prefs.edit();
		editor.putInt("totalpointvalue", totalpoints+points);
		editor.commit();
	}
	
	protected static void removeKey(String key)
	{
		if (prefs == null) {
			return;
		}
		
		Editor editor = prefs.edit();
		editor.remove(key);
		editor.commit();
	}
	
	protected static void saveInt(String key, int value)
	{
		if (prefs == null) {
			return;
		}
		
		Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	protected static void saveRecord(String packageName, String chargeUrl, int points, String version)
	{
		if(prefs == null)
		{
			return;
		}
		
		Editor editor = prefs.edit();
		
		if(editor != null)
		{
			// Stored as "chargeUrl|points|version", for example "u|50|2", under the package name
			// as key.
			editor.putString(packageName,  chargeUrl + "|" + points + "|" + version);
			editor.commit();
		}
	}

	// get the total number of points earned
	protected static int getTotalPoints()
	{
		int totalpoints = 0;
		if(prefs != null)
		{
			totalpoints = prefs.getInt("totalpointvalue", 0);
		}
		return totalpoints;
	}
	
	protected static void addPointsFromString(String points)
	{
		if(prefs==null)
		{
			return;
		}
		int totalpoints = prefs.getInt("totalpointvalue", 0);
		int pointsInt = 0;
		
		try
		{
			// Text that is not a number adds 0.
			pointsInt = Integer.parseInt(points);
		}
		catch(NumberFormatException e)
		{
			pointsInt = 0;
		}
		
		Editor editor = prefs.edit();
		editor.putInt("totalpointvalue", totalpoints + pointsInt);
		editor.commit();		
	}
	
	protected static List loadRecord(String record_name)
	{
		if(prefs == null)
		{
			return null;
		}
		
		String str = prefs.getString(record_name, null);
		
		List list = new ArrayList();
		
		if(str != null)
		{
			StringTokenizer token = new StringTokenizer(str, "|");
			// StringTokenizer skips empty tokens, so an empty field, or a '|' inside the charge
			// URL, changes the count from 3 and makes the method return null. The three items come
			// back in stored order: charge URL, points, version.
			if( token.countTokens() == 3)
			{
				try
				{
					list.add( token.nextToken() );
					list.add( token.nextToken() );
					list.add( token.nextToken() );
				}
				catch(Exception e)
				{
				}
				return list;
			}
		}
		
		return null;
	}
}
