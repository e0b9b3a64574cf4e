package com.alipay.euler.andfix;

import android.content.Context;
import android.text.TextUtils;

import app.scanner.StringTable;

import com.alipay.euler.andfix.annotation.MethodReplace;
import com.alipay.euler.andfix.exception.PatchException;
import com.alipay.euler.andfix.log.Logger2;
import com.alipay.euler.andfix.patch.MethodPreparer;
import com.alipay.euler.andfix.patch.PatchFile;
import com.alipay.euler.andfix.patch.PatchParser;
import com.alipay.euler.andfix.util.PerformanceInvoker;
import com.alipay.euler.andfix.verify.SignatureVerifier;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PatchManager2 {

	private final Context context;
	/**
	 * Set only when the platform is supported, so every method that uses it checks supported
	 * first.
	 */
	private SignatureVerifier dexFileManager;
	
	/**
	 * Holds the optimized dex output and its saved digests; it stays null when the platform is
	 * unsupported.
	 */
	private File patchDir;
	/**
	 * Starts from Compat.isSupport() and is cleared when the patch directory cannot be made or is
	 * not a directory; while false, the loading and replacing methods return early.
	 */
	private boolean supported = false;
	
	/**
	 * Static, so every instance shares it; keys join the target class name and the loader's
	 * toString(), so the same name under two loaders gets two entries.
	 */
	private static Map<String, Class<?>> classCache = 
			new ConcurrentHashMap<String, Class<?>>();

	public PatchManager2(Context context, boolean checkSignature) {
		this.context = context;
		this.supported = Compat.isSupport();
		if (this.supported) {
			dexFileManager = new SignatureVerifier(context, checkSignature);
			// The directory name comes from the string table.
			patchDir = new File(context.getFilesDir(), StringTable.get(17511));
			if (!patchDir.exists()) {
				if (!patchDir.mkdirs()) {
					this.supported = false;
					Logger2.error(StringTable.get(17512), StringTable.get(17513));
					return;
				}
			} else {
				// A plain file already at that path is deleted and patching is turned off for this
				// instance.
				if (!patchDir.isDirectory()) {
					patchDir.delete();
					this.supported = false;
				}
			}
		}
	}
	
	/**
	 * 删除旧版本补丁包文件
	 */
	public static synchronized void deleteOldPatch(Context context, File file) {
		// The directory name comes from its own table entry and the file is looked up by name
		// only; a failed delete is logged, not thrown.
		File patchDir = new File(context.getFilesDir(), StringTable.get(17539));
		File fileT = new File(patchDir, file.getName());
		if (fileT.exists()) {
			if (!fileT.delete()) {
				Logger2.error(StringTable.get(17540), fileT.getName() + StringTable.get(17541));
			}
		}
	}
	
	/**
	 * Only classes without the public modifier are passed to AndFix.a; public classes are left as
	 * they are.
	 */
	private static void prepareClass(Class clz) {
		if ((clz.getModifiers() & Modifier.PUBLIC) == 0) {
			AndFix.a(clz);
		}
	}
	
	/**
	 * replace method's code
	 * 
	 * @param force force replace
	 * @param clz target class' name
	 * @param method source method
	 */
	private static void replaceMethod(boolean force, ClassLoader loader, String clz,
			String meth, Method method) {
		try {
			// On a cache hit loadClass and AndFix.b are skipped. The entry is written again on
			// every call, and if AndFix.b returns null nothing is cached or replaced.
			String key = clz + StringTable.get(17547) + loader.toString();
			Class<?> clazz = classCache.get(key);
			if (clazz == null) {
				clazz = loader.loadClass(clz);
				clazz = AndFix.b(clazz);
			}
			if (clazz != null) {
				classCache.put(key, clazz);
				Method src = clazz.getDeclaredMethod(meth, method.getParameterTypes());
				AndFix.a(force, src, method);
			}
		} catch (Throwable e) {
			// Any failure, including a missing target method, is wrapped so callers see one
			// unchecked PatchException.
			throw new PatchException(StringTable.get(17548), e);
		}
	}
	
	/**
	 * replace constructor's code
	 * 
	 * @param clz target class' name
	 * @param constructor source constructor
	 */
	private static void replaceConstructor(boolean force, ClassLoader loader, String clz, Constructor<?> constructor) {
		try {
			// Same caching rule as replaceMethod; the target constructor is matched by the source
			// constructor's parameter types.
			String key = clz + StringTable.get(17549) + loader.toString();
			Class<?> clazz = classCache.get(key);
			if (clazz == null) {
				clazz = loader.loadClass(clz);
				clazz = AndFix.b(clazz);
			}
			if (clazz != null) {
				classCache.put(key, clazz);
				Constructor<?> src = clazz.getDeclaredConstructor(constructor
						.getParameterTypes());
				AndFix.a(force, src, constructor);
			}
		} catch (Throwable e) {
			throw new PatchException(StringTable.get(17550), e);
		}
	}
	
	
	/**
	 * Used to verify and pre-optimize a patch; the DexFile returned by loadDex is not kept, so the
	 * lasting effect is the optimized file and its saved digest.
	 */
	public synchronized void loadPatchFile(File file) {
		if ( ! this.supported) {
			return;
		}
		//校验该升级文件是否属于该应用
		boolean verified = dexFileManager.verify2(file);
		if ( ! verified) {
	        Logger2.error(StringTable.get(17554), StringTable.get(17555));
	        return;
	    }
		try {
			File optfile = new File(patchDir, file.getName());
			if (optfile.exists()) {
				// A cached file whose digest still checks out means the patch was already
				// processed, so nothing is loaded again.
				if (dexFileManager.isCachedValid(optfile)) {
					return;
				}
				Logger2.warn(StringTable.get(17556), StringTable.get(17557));
				if (!optfile.delete()) {
					Logger2.error(StringTable.get(17558), StringTable.get(17559));
					return;
				}
			}
            // The patch is parsed only to learn whether loading should run under the performance
            // boost.
            PatchFile patchFile = PatchParser.parse(file);
            boolean boost = patchFile.needBoost();
            if (boost) {
                PerformanceInvoker.boost();
            }
            // The finally block restores performance even if loadDex throws, so a failed load
            // never leaves the boost on.
            try {
                DexFile.loadDex(file.getAbsolutePath(), optfile.getAbsolutePath(), 0);
            } finally {
                if (boost) {
                    PerformanceInvoker.restore();
                }
            }
		    //保存补丁包校验通过结果
			dexFileManager.saveDigest(optfile);
		} catch (Throwable e) {
			Logger2.error(StringTable.get(17560), StringTable.get(17561)+file+StringTable.get(17562), e);
		}
	}
	
	
	/**
	 * method replace<br>
	 * need init first and then waitReplace call method
	 * 
	 */
	public synchronized void replaceClasses(boolean force, boolean indirect,
			final DexFile dexFile, ClassLoader loader, List<String> classNames) {
		// Unlike loadPatchFile, an unsupported platform is logged here before returning.
		if (!this.supported) {
			Logger2.error(StringTable.get(17566), StringTable.get(17567));
			return;
		}
        // The child loader defines classes from the patch dex and leaves the parent as the app's
        // loader, so patch classes can still see app classes.
        final ClassLoader _loader = new ClassLoader(loader) {
            @Override
            protected Class<?> findClass(String className)  {
                try {
                    // Passing this makes the anonymous loader the defining loader, so classes that
                    // patch classes reference are resolved back through it.
                    Class<?> clazz = dexFile.loadClass(className, this);
                    // Only names with the table prefix fall back to Class.forName; any other name
                    // the dex lacks becomes ClassNotFoundException.
                    if (clazz == null && className.startsWith(StringTable.get(93908))) {
                        return Class.forName(className);
                    }
                    if (clazz == null) {
                        throw new ClassNotFoundException(className);
                    }
                    return clazz;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
            
            @Override
            protected Class<?> loadClass(String name, boolean resolve) {
            	try {
                    return super.loadClass(name, resolve);
                } catch (Throwable p) {
                    throw sneakyThrow(p);
                }
            }
            
            // The unchecked cast to T is erased at runtime, so a checked Throwable is rethrown
            // without being wrapped or declared.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            	throw (T) t;
            }
            
        };
        // An Enumeration can be walked only once, so each of the three passes below calls
        // entries() again. A null classNames means every entry is processed.
        Enumeration<String> entrys = dexFile.entries();
		//init class
		while(entrys.hasMoreElements()) {
			String entry = entrys.nextElement();
			//skip classes that were not requested
			if (classNames != null && !classNames.contains(entry)) {
				continue;
			}
			try {
				// load and initialize class
				Class.forName(entry, true, _loader);
			} catch (Throwable e) {
				throw new PatchException(StringTable.get(17568), e);
			}
		}
		//prepare annotated members
		if (!indirect) {
			// Skipped when indirect is true; then members are replaced without MethodPreparer
			// running first.
			entrys = dexFile.entries();
			while(entrys.hasMoreElements()) {
				String entry = entrys.nextElement();
				//skip classes that were not requested
				if (classNames != null && !classNames.contains(entry)) {
					continue;
				}
				Class<?> clazz = dexFile.loadClass(entry, _loader);
				if (clazz != null) {
					applyReplaceAnnotations(clazz);
				}
			}
		}
		//replace method
		entrys = dexFile.entries();
		while(entrys.hasMoreElements()) {
			String entry = entrys.nextElement();
			//skip classes that were not requested
			if (classNames != null && !classNames.contains(entry)) {
				continue;
			}
			Class<?> clazz = dexFile.loadClass(entry, _loader);
			if (clazz != null) {
				// The original loader, not _loader, is passed, so the targets named by the
				// annotations are resolved in the app's class space.
				applyMethodReplace(force, clazz, loader);
			}
		}
	}
	
	/**
	 * Logs the class name at start and finish and calls MethodPreparer on each declared method and
	 * constructor that carries MethodReplace.
	 */
	private static void applyReplaceAnnotations(Class<?> cl) {
		String tag = StringTable.get(17543);
		Logger2.debug(tag, StringTable.get(17542)+cl.getName());
		// prepare annotated methods
        Method[] methods = cl.getDeclaredMethods();
        if (methods != null) {
            for (Method method : methods) {
                MethodReplace methdoRp = method.getAnnotation(MethodReplace.class);
                if (methdoRp != null) {
                    MethodPreparer.prepare(method);
                }
            }
		}
        // prepare annotated constructors
        Constructor<?>[] constructors = cl.getDeclaredConstructors();
        if (constructors != null) {
            for (Constructor<?> constructor : constructors) {
                MethodReplace methdoRp = constructor
                        .getAnnotation(MethodReplace.class);
                if (methdoRp != null) {
                    MethodPreparer.prepare(constructor);
                }
            }
		}
        Logger2.debug(tag, StringTable.get(17544)+cl.getName());
	}
	
	/**
	 * clz and meth are reused for every member. A constructor needs both fields set too, even
	 * though only clz is passed on.
	 */
	private static void applyMethodReplace(boolean force, Class<?> cl, ClassLoader loader) {
		Logger2.debug(StringTable.get(17546),StringTable.get(17545)+cl.getName());
		String clz = null;
		String meth = null;
		// replace method
		Method[] methods = cl.getDeclaredMethods();
		for (Method method : methods) {
			MethodReplace methdoRp = method
					.getAnnotation(MethodReplace.class);
			if (methdoRp == null) {
				continue;
			}
			clz = methdoRp.clazz();
			meth = methdoRp.method();
			// Annotations with an empty class or method name are skipped silently rather than
			// failing.
			if (!isEmpty(clz) && !isEmpty(meth)) {
				replaceMethod(force, loader, clz, meth, method);
			}
		}
		// replace constructor
		Constructor<?>[] constructors = cl.getDeclaredConstructors();
		if (constructors != null) {
			for (Constructor<?> constructor : constructors) {
				MethodReplace methdoRp = constructor
						.getAnnotation(MethodReplace.class);
				if (methdoRp == null) {
					continue;
				}
				clz = methdoRp.clazz();
				meth = methdoRp.method();
				if (!isEmpty(clz) && !isEmpty(meth)) {
					replaceConstructor(force, loader, clz, constructor);
				}
			}
		}
	}
	
	/**
	 * Treats null and the zero-length string alike, e.g. isEmpty(null) and isEmpty with a
	 * zero-length string are both true.
	 */
	private static boolean isEmpty(String cls) {
		return cls == null || cls.length() <= 0;
	}
	
	/**
     * 加载Dex文件
     * @param patchFile patch to load
     * @return two dex files loaded from the patch, or null on failure
     */
    public synchronized DexFile[] loadDexFiles(PatchFile patchFile,
            ClassLoader loader) {
        // Returns null for any early exit, so callers must check for null before using the array.
        if ( ! this.supported) {
            Logger2.error(StringTable.get(17569), StringTable.get(17570));
            return null;
        }
        File file = patchFile.getFile();
        boolean verified = dexFileManager.verify2(file);
        if ( ! verified) {
            Logger2.error(StringTable.get(17571), StringTable.get(17572));
            return null;
        }

        try {
            File dexFile = new File(patchDir, file.getName());
            boolean needSave = true;
            // needSave stays true when no cached file exists; it turns false only when the cached
            // digest is valid, so a valid digest is not written again.
            if (dexFile.exists()) {
                if (dexFileManager.isCachedValid(dexFile)) {
                    needSave = false;
                } else {
                    Logger2.warn(StringTable.get(17573), StringTable.get(17574));
                    if ( ! dexFile.delete()) {
                        Logger2.error(StringTable.get(17575), StringTable.get(17576));
                        return null;
                    }
                    needSave = true;
                }
            }
            boolean boost = patchFile.needBoost();
            if (boost) {
                PerformanceInvoker.boost();
            }
            DexFile first;
            DexFile second;
            // Both calls use the same source and output paths, so the second reuses the optimized
            // output of the first; the result is two separate DexFile objects.
            try {
                first = DexFile.loadDex(file.getAbsolutePath(), dexFile.getAbsolutePath(), 0);
                second = DexFile.loadDex(file.getAbsolutePath(), dexFile.getAbsolutePath(), 0);
            } finally {
                if (boost) {
                    PerformanceInvoker.restore();
                }
            }
            if (needSave) {
                dexFileManager.saveDigest(dexFile);
            }
            return new DexFile[] {first, second};
        } catch (IOException e) {
            Logger2.warn(StringTable.get(17577), StringTable.get(17578), e);
            return null;
        }
    }
	
	/**
	 * Forces class initialization of the chosen dex entries without replacing any method.
	 */
	public synchronized void preloadDex(final DexFile dexFile, ClassLoader loader, List<String> classNames) {
		final ClassLoader _loader = new ClassLoader(loader) {
            @Override
            protected Class<?> findClass(String className)  {
                try {
                    // Unlike replaceClasses, the parent is passed as the defining loader, so the
                    // loaded classes resolve their references through the app loader, not this
                    // one.
                    Class<?> clazz = dexFile.loadClass(className, getParent());
                    if (clazz == null) {
                        throw new ClassNotFoundException(className);
                    }
                    
                    return clazz;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
            
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            	throw (T) t;
            }
        };
        
        Enumeration<String> entrys = dexFile.entries();
		//init class
		while(entrys.hasMoreElements()) {
			String entry = entrys.nextElement();
			//skip classes that were not requested
			if (classNames != null && !classNames.contains(entry)) {
				continue;
			}
			
			Logger2.debug(StringTable.get(17551), StringTable.get(17552) + entry);
			
			try {
				// load and initialize class
				Class.forName(entry, true, _loader);
				
			} catch (Throwable e) {
				throw new PatchException(StringTable.get(17553), e);
			}
		}
	}
	
	/**
	 * initialize class according to given classes
	 * 
	 * @param classes class names
	 */
	public void initClasses(List<String> classes, ClassLoader loader) {
		// A null list is a no-op. Null or empty names are skipped, and the first class that fails
		// to initialize aborts the rest with PatchException.
		if (classes == null) {
			return;
		}
		Logger2.debug(StringTable.get(17563), StringTable.get(17564));
		for (String className : classes) {
			if (TextUtils.isEmpty(className)) {
				continue;
			}
			try {
				// load and initialize class
				Class.forName(className, true, loader);
			} catch (Throwable e) {
				throw new PatchException(StringTable.get(17565), e);
			}
		}
	}
	
	
	/**
	 * resolve class according to given classes
	 * 
	 * @param classes
	 *            class names
	 */
	public void fixClasses(List<String> classes, ClassLoader loader) {
		// Each named class goes through prepareClass and then AndFix.c. A null from loadClass is
		// turned into ClassNotFoundException so it is wrapped like any other failure.
		if (classes == null) {
			return;
		}
		Logger2.debug(StringTable.get(17579), StringTable.get(17580));
		Class<?> clazz = null;
		for (String className : classes) {
			if (TextUtils.isEmpty(className)) {
				continue;
			}
			try {
				clazz = loader.loadClass(className);
				if (clazz == null) {
					throw new ClassNotFoundException(className + StringTable.get(17581));
				}
				prepareClass(clazz);
				AndFix.c(clazz);
			} catch (Throwable e) {
				throw new PatchException(StringTable.get(17582), e);
			}
		}
	}
	
	/**
	 * resolve method according to given methods
	 * 
	 * @param methods
	 *            methods identifier
	 */
	public void fixMethods(List<String> methods, ClassLoader loader) {
		// Each entry is split into parts: part 0 is the class name and part 1 the member name.
		// Entries with fewer than four parts are ignored; for example, a three-part entry is
		// skipped, while a five-part entry is processed.
		if (methods == null) {
			return;
		}
		String tag = StringTable.get(17583);
		Logger2.debug(tag, StringTable.get(17584));
		String[] pair;
		Class<?> clazz = null;
		String clz;
		String meth;
		TAG2: for (String m : methods) {
			if (TextUtils.isEmpty(m)) {
				continue;
			}
			
			pair = m.split(StringTable.get(17585));
			if (pair.length < 4) {
				continue;
			}
			
			// The rewritten entry is compared by prefix with keys built by buildMethodKey, so the
			// table replacement must match that key's format.
			String key = m.replace(StringTable.get(17586), StringTable.get(17587));
			//process constructor
			if (pair[1].equalsIgnoreCase(StringTable.get(17588))) {
				// For this case every non-public declared constructor of the class goes to
				// AndFix.a, whatever the rest of the entry says.
				try {
					clazz = loader.loadClass(pair[0]);
					prepareClass(clazz);
					Constructor<?>[] cons = clazz
							.getDeclaredConstructors();
					for (Constructor<?> con : cons) {
						if ((con.getModifiers() & Modifier.PUBLIC) != 0) {
							continue;
						}
						AndFix.a(con);
					}
				} catch (Throwable e) {
					throw new PatchException(StringTable.get(17589), e);
				}
				continue;
			}
			//process method
			try {
				clz = pair[0];
				clazz = loader.loadClass(clz);
				prepareClass(clazz);
				Method[] methodArray = clazz.getDeclaredMethods();
				// Only non-public methods with the matching name are considered. The first whose
				// built key is a prefix of the entry key is handled, and the labeled continue then
				// moves to the next entry, so overloads after it are not touched.
				for (Method method : methodArray) {
					if (!TextUtils.equals(pair[1], method.getName())) {
						continue;
					}
					if ((method.getModifiers() & Modifier.PUBLIC) != 0) {
						continue;
					}
					meth = buildMethodKey(method, clz);
					if (! key.startsWith(meth)) {
						continue;
					}
					Logger2.debug(tag, StringTable.get(17590) + meth + StringTable.get(17591));
					AndFix.a(method);
					continue TAG2;
				}
			} catch (Throwable e) {
				throw new PatchException(StringTable.get(17592), e);
			}
		}
	}
	
	/**
	 * Builds class, separator, method name, separator, signature. The signature is one table
	 * string for zero parameters; otherwise it is an opening string, one mapped token per
	 * parameter with a separator after each, and a closing string.
	 */
	private static String buildMethodKey(Method method, String clazz) {
		if (method == null || clazz == null) {
			return null;
		}
		String signature = null;
		Class<?>[] parameters = method.getParameterTypes();
		if (parameters == null) {
			return null;
		}
		// Eight exact type names get fixed table tokens; every other type name goes through the
		// wrapping and replaceAll step below.
		if (parameters.length == 0) {
			signature = StringTable.get(17514);
		} else {
			signature = StringTable.get(17515);
			for (Class<?> parameter : parameters) {
				String typeName = parameter.getName();
				if (typeName.equals(StringTable.get(17517))) {
					signature += StringTable.get(17518);
				} else if (typeName.equals(StringTable.get(17519))) {
					signature += StringTable.get(17520);
				} else if (typeName.equals(StringTable.get(17521))) {
					signature += StringTable.get(17522);
				} else if (typeName.equals(StringTable.get(17523))) {
					signature += StringTable.get(17524);
				} else if (typeName.equals(StringTable.get(17525))) {
					signature += StringTable.get(17526);
				} else if (typeName.equals(StringTable.get(17527))) {
					signature += StringTable.get(17528);
				} else if (typeName.equals(StringTable.get(17529))) {
					signature += StringTable.get(17530);
				} else if (typeName.equals(StringTable.get(17531))) {
					signature += StringTable.get(17532);
				} else {
					// Names already ending with the suffix or starting with the opening string are
					// left unwrapped before the replaceAll rewrite.
					if (!typeName.endsWith(StringTable.get(17533))
							&& !typeName.startsWith(StringTable.get(17515))) {
						typeName = StringTable.get(17534) + typeName + StringTable.get(17533);
					}
					signature += typeName.replaceAll(StringTable.get(17535), StringTable.get(17536));
				}
				signature += StringTable.get(17516);
			}
			// Only the last character is removed, dropping the separator left after the final
			// parameter; with two parameters, two separators are appended and one is then trimmed.
			if (signature.endsWith(StringTable.get(17516))) {
				signature = signature.substring(0, signature.length() - 1);
			}
			signature += StringTable.get(17537);
		}
		return clazz + StringTable.get(17538) + method.getName() + StringTable.get(17538) + signature;
	}
}
