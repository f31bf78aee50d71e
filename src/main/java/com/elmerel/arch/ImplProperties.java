package com.elmerel.arch;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Subclasses declare public fields whose values are the actual map keys. Callers pass the field
 * name, not the key.
 */
public abstract class ImplProperties implements Serializable {
	protected Hashtable m_props = null;

	protected ImplProperties() {
		m_props = new Hashtable();
	}

	public Object get(String key) {
		if (key != null) {
			try {
				// Use reflection to get the static parameter that is the key
				// parameter of the child class.
				Field field = getClass().getField(key);
				// Example: with public static final String COLOR = "c", get("COLOR") returns the
				// entry stored under "c". An unknown field, or any other failure, returns null,
				// the same as an absent entry.
				Object parameterKey = field.get(this);
				return m_props.get(parameterKey);
			} catch (Throwable t) {
				return null;
			}
		} else {
			return null;
		}
	}

	public boolean set(String key, Object obj) {
		if (key != null && obj != null) {
			try {
				// Use reflection to get the static parameter that is the key
				// parameter of the child class.
				Field field = getClass().getField(key);
				Object parameterKey = field.get(this);
				m_props.put(parameterKey, obj);
				return true;
			} catch (Throwable t) {
				return false;
			}
		} else {
			return false;
		}
	}

	public String toString() {
		String result = "";
		Enumeration keys = m_props.keys();
		String cur_key = null;

		while (keys.hasMoreElements()) {
			// Assumes every key is a String, so a non-String field value makes this cast fail.
			cur_key = (String) keys.nextElement();
			result += (cur_key + ": ");
			result += (m_props.get(cur_key).toString() + ("\n"));
		}
		return result;
	}
}
