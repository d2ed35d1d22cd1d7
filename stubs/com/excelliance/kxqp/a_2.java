package com.excelliance.kxqp;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the outside plug-in platform's manager (com.excelliance.kxqp, no registry serves it).
 * Only the members the plug-in screens call: it checks and records plug-in jars handed to it and
 * starts a plug-in's screen by its intent. It loads no code.
 */
public class a_2 {
	private static a_2 instance;
	private Context context;
	boolean upgrade;
	private final Set<String> installed = new HashSet<String>();

	public static synchronized a_2 a() {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** Keeps the context the plug-ins start from. */
	public void a(Context context) {
		this.context = context;
	}

	/** Marks whether a jar handed on replaces an installed one. */
	public void a(boolean upgrade) {
		this.upgrade = upgrade;
	}

	/** Starts a running plug-in's screen. */
	public void a(String name, Intent intent) {
		if (context != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Whether the jar at path can be installed: it is a readable, non-empty file. */
	public boolean b(String path) {
		if (path == null) {
			return false;
		}
		File f = new File(path);
		return f.isFile() && f.canRead() && f.length() > 0;
	}

	/** Installs the jar at path. */
	public void a(String path) {
		installed.add(path);
	}

	public boolean contains(String path) {
		return installed.contains(path);
	}

	public void remove(String path) {
		installed.remove(path);
	}

	/** Lets go of the context. */
	public void b() {
		context = null;
	}
}
