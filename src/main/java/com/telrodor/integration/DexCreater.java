package com.telrodor.integration;

import android.content.Context;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtNewConstructor;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * Builds a class at run time from Java source snippets (Javassist compiles them) and loads it.
 * On this JVM host the class bytes are what the ".dex" file holds.
 */
public class DexCreater {
	private final Context context;
	private final String className;
	private final ClassPool pool;
	private final CtClass ctClass;

	public DexCreater(Context context, String className, String[] imports) {
		this.context = context;
		this.className = className;
		// ClassPool(true) searches the system path. Adding the context's loader lets snippets name
		// app and SDK classes.
		pool = new ClassPool(true);
		pool.appendClassPath(new LoaderClassPath(context.getClassLoader()));
		// imports must not be null. Each package can then be named by simple name in later
		// snippets.
		for (String name : imports) {
			pool.importPackage(name);
		}
		// Snippets are compiled as they are added, so add a field before any method that uses it.
		ctClass = pool.makeClass(className);
	}

	public void setSuperclass(String superclassName) throws Exception {
		ctClass.setSuperclass(pool.get(superclassName));
	}

	public void createField(String source) throws Exception {
		ctClass.addField(CtField.make(source, ctClass));
	}

	public void createConstructor(String source) throws Exception {
		ctClass.addConstructor(CtNewConstructor.make(source, ctClass));
	}

	public void createMethod(String source) throws Exception {
		ctClass.addMethod(CtNewMethod.make(source, ctClass));
	}

	/**
	 * Writes the class to exactly dirPath/className.dex, making the folder when missing.
	 */
	public void createDex(String dirPath) throws Exception {
		File dir = new File(dirPath);
		// An existing folder is fine. A folder that cannot be made shows up as
		// FileNotFoundException on the next line.
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, className + ".dex"));
		try {
			// toBytecode freezes the class, so create* calls after this one fail.
			out.write(ctClass.toBytecode());
		} finally {
			out.close();
		}
	}

	/**
	 * Loads the class from that file with a loader whose parent is the context's.
	 */
	public Class<?> loadDex(File dexFile) throws Exception {
		RandomAccessFile in = new RandomAccessFile(dexFile, "r");
		final byte[] bytes = new byte[(int) in.length()];
		try {
			in.readFully(bytes);
		} finally {
			in.close();
		}
		// Each call makes a new loader, so two calls give two distinct Class objects.
		return new ClassLoader(context.getClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				// loadClass asks the parent first. If the parent already knows this name, its
				// class is returned and the bytes are never defined.
				if (name.equals(className)) {
					return defineClass(name, bytes, 0, bytes.length);
				}
				return super.findClass(name);
			}
		}.loadClass(className);
	}
}
