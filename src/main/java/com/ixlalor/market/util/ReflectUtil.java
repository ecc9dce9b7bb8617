/*
 * Reflection helpers that find classes, fields and methods by name and reach non-public members
 * through setAccessible. findField and findMethod check the class's declared members, then its
 * public ones, then walk up the superclass chain; the getters and invokers build on them.
 * Exceptions are caught and printed, so a null result can mean either a failed lookup or a member
 * that really holds or returns null.
 */
package com.ixlalor.market.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
	/**
	 * Returns null instead of throwing when the class cannot be found.
	 */
	public static Class loadClass(String className) {
		Class cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
		}
		return cls;
	}
	
	/**
	 * Uses obj's runtime class when obj is given, otherwise cls. With obj null the field must be
	 * static, since Field.get(null) reads the static value.
	 */
	private static Object getFieldValue(Class cls, Object obj, String fieldName) {
		Object value = null;
		if ((obj != null || cls != null) && !MarketUtils.isEmptyValue((Object) fieldName)) {
			Field f = findField(obj != null ? obj.getClass() : cls, fieldName);
			if (f != null) {
				f.setAccessible(true);
				try {
					value = f.get(obj);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
	public static Object getStaticFieldValue(Class cls, String fieldName) {
		return getFieldValue(cls, null, fieldName);
	}
	
	/**
	 * Invokes with a null receiver, so only static methods work. paramTypes must equal the
	 * declared parameter types, because getDeclaredMethod and getMethod match exactly.
	 */
	public static Object invokeStaticMethod(Class cls, String methodName, Class[] paramTypes, Object[] paramValues) {
		Object value = null;
		if (cls != null && !MarketUtils.isEmptyValue((Object) methodName)) {
			try {
				Method m = findMethod(cls, methodName, paramTypes);
				if (m != null) {
					m.setAccessible(true);
					value = m.invoke(null, paramValues);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Reads only fields declared on from's own runtime class, not inherited ones. from must be
	 * non-null, because getClass runs outside the try.
	 */
	public static Object getDeclaredFieldValue(Object from, String fieldName){
		Class cls = from.getClass();
		Object value = null;
		Field field;

		try {
			field = cls.getDeclaredField(fieldName);
			field.setAccessible(true);
			value = field.get(from);
		} catch (NoSuchFieldException e ) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	public static Object invokeMethod(Object from, String methodName, Class[] paramTypes, Object[] paramValues) {
		Object value = null;
		if (from != null && !MarketUtils.isEmptyValue((Object) methodName)) {
			Class cls = from.getClass();
			try {
				Method method = findMethod(cls, methodName, paramTypes);
				if (method != null) {
					method.setAccessible(true);
					value = method.invoke(from, paramValues);
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * For each class it tries declared methods of any access, then public ones including inherited
	 * ones, then recurses into the superclass. It returns null once the chain ends.
	 */
	public static Method findMethod(Class cls, String methodName, Class[] paramTypes) {
		Method m = null;
		if (cls != null && !MarketUtils.isEmptyValue((Object) methodName)) {
			try {
				// Each class visited on the way up prints its whole public and declared method
				// lists to standard output before the lookup.
				System.out.println("class: " + cls.getName());
				logMethods(cls.getMethods());
				logMethods(cls.getDeclaredMethods());
				m = cls.getDeclaredMethod(methodName, paramTypes);
			} catch (Exception e) {
				try {
					m = cls.getMethod(methodName, paramTypes);
				} catch (Exception e2) {
					if (cls.getSuperclass() != null) {
						m = findMethod(cls.getSuperclass(), methodName, paramTypes);
					}
				}
			}
		}
		return m;
	}

	private static void logMethods(Method[] methods){
		if(methods != null){
			for(int i=0; i < methods.length; i++){
				StringBuilder sb = new StringBuilder();
				sb.append("method: " + methods[i].getName() + " \n");
				Class<?>[] paramTypes3 = methods[i].getParameterTypes();
				if(paramTypes3 != null){
					for(int j=0; j<paramTypes3.length; j++){
						sb.append("param[" + j + "]: " + paramTypes3[j].getName() + " || ");
					}
				}
				System.out.println(sb.toString());
			}
		}


	}
	/**
	 * Same search order as findMethod but without the method listing. It returns null after
	 * reaching a class with no superclass that lacks the field.
	 */
	public static Field findField(Class cls, String fieldName) {
		Field f = null;
		if (cls != null && !MarketUtils.isEmptyValue((Object) fieldName)) {
			try {
				f = cls.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				try {
					f = cls.getField(fieldName);
				} catch (NoSuchFieldException e1) {
					if (cls.getSuperclass() == null) {
						return f;
					}
					f = findField(cls.getSuperclass(), fieldName);
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		return f;
	}
}
