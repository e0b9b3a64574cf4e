/*
 * Routes calls from instrumented methods to a patch's ChangeQuickRedirect. The convenience proxy
 * overloads turn their arguments into parallel value and type arrays. The main proxy then asks
 * isSupport and calls accessDispatch only if that returns true. It wraps the outcome in a
 * PatchProxyResult, so a null return value can be told apart from an unpatched method. An
 * AOPChangeRedirect receives the full call description. Any other redirect receives a string key
 * from getClassMethod and an argument array from getObjects.
 */
package com.alipay.instantrun;

import android.text.TextUtils;

import com.alipay.instantrun.log.Log;

import app.scanner.StringTable;

/**
 * 热修复代理
 */
public class PatchProxy {
    private static final String TAG = null;

    /**
     * Shared empty arrays passed for methods without parameters, so no new array is made per call.
     */
    private static final Object[] EMPTY_OBJECTS;
    private static final Class[] EMPTY_CLASSES;

    static {
        StringTable.register(PatchProxy.class, 1475);
        EMPTY_OBJECTS = new Object[]{};
        EMPTY_CLASSES = new Class[]{};
    }

    /**
     * 指令分发
     *
     * @param params      参数
     * @param target      this
     * @param originClass 补丁重定向
     * @param methodName  方法
     * @param returnClass 返回值
     * @return Object
     */
    public static Object accessDispatch(Object[] params, Object target, ChangeQuickRedirect originClass, boolean isStatic, String methodName, Class<?>[] parameterTypes, Class<?> returnClass) {
        // 不存在, 表示没有修改过
        Object result = null;
        // A null redirect means no patch is installed, so the caller gets null.
        if (null == originClass) {
            return result;
        }

        // AOP redirects take the raw parameters, target and type information instead of the string
        // key.
        if (originClass instanceof AOPChangeRedirect) {
            return ((AOPChangeRedirect) originClass).accessDispatch(params, target, originClass, isStatic, methodName, parameterTypes, returnClass);
        } else {
            String classMethodName = getClassMethod(isStatic, methodName);
            if (TextUtils.isEmpty(classMethodName)) {
                return result;
            }

            // For non-AOP redirects a null params array reaches the redirect as null.
            return originClass.accessDispatch(classMethodName, getObjects(params, target, isStatic));
        }
    }


    /**
     * 处理无返回值的方法
     *
     * @param params          参数
     * @param target          类的实例
     * @param changeRedirect  补救类
     * @param isStatic        静态方法/实例方法
     * @param methodName      方法名
     * @param parameterTypes  参数类型数组
     * @param returnClassType 返回值类型
     */
    public static void accessDispatchVoid(Object[] params, Object target, ChangeQuickRedirect changeRedirect, boolean isStatic, String methodName, Class<?>[] parameterTypes, Class<?> returnClassType) {
        // 不存在, 表示没有修改过
        if (null == changeRedirect) {
            return;
        }

        if (changeRedirect instanceof AOPChangeRedirect) {
            ((AOPChangeRedirect) changeRedirect).accessDispatch(params, target, changeRedirect, isStatic, methodName, parameterTypes, returnClassType);
        } else {
            String classMethodName = getClassMethod(isStatic, methodName);
            if (TextUtils.isEmpty(classMethodName)) {
                return;
            }

            changeRedirect.accessDispatch(classMethodName, getObjects(params, target, isStatic));
        }
    }


    /**
     * The key is one table string repeated twice, then isStatic, then methodName, joined by a
     * separator from the table. If building it throws, the bare table string is returned.
     */
    private static String getClassMethod(boolean isStatic, String methodName) {
        String separator = StringTable.get(131795);
        String classMethodName = StringTable.get(131796);
        try {
            classMethodName = classMethodName + separator + classMethodName + separator + isStatic + separator + methodName;
        } catch (Throwable e) {
            Log.w(StringTable.get(131797), e);
        }

        return classMethodName;
    }

    /**
     * Frame 0 is this method and frame 1 its caller, so index 2 names the method that called that
     * caller.
     */
    private static String[] getClassMethodName() {
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[2];
        return new String[]{stackTraceElement.getClassName(), stackTraceElement.getMethodName()};
    }

    /**
     * For instance methods, target fills one extra last slot. Example: params {x, y} with isStatic
     * false gives size 3 and {x, y, target}. With isStatic true the result is {x, y}. Null params
     * give null, not an array holding only the target.
     */
    private static Object[] getObjects(Object[] params, Object target, boolean isStatic) {
        if (null == params) {
            return null;
        }

        int argumentSize = params.length;
        int size = isStatic ? argumentSize : argumentSize + 1;
        // 定义Patch事件接口的参数
        Object[] argumentValues = new Object[size];
        // copy the args
        int index = 0;
        for (; index < argumentSize; index++) {
            argumentValues[index] = params[index];
        }
        if (!isStatic) {
            argumentValues[index] = target;
        }

        return argumentValues;
    }

    /**
     * 对外 
     */
    public static boolean isSupport(Object[] params, Object target, ChangeQuickRedirect originClass, boolean isStatic, String methodName, Class<?>[] parameterTypes, Class<?> returnClass) {

        // 不存在, 表示没有修改过
        if (null == originClass) {
            return false;
        }

        // Any Throwable from the redirect's check is swallowed and reported as unsupported, so it
        // never reaches the instrumented caller.
        if (originClass instanceof AOPChangeRedirect) {
            try {
                return ((AOPChangeRedirect) originClass).isSupport(params, target, originClass, isStatic, methodName, parameterTypes, returnClass);
            } catch (Throwable e) {

            }
            return false;
        }

        String classMethodName = getClassMethod(isStatic, methodName);
        if (TextUtils.isEmpty(classMethodName)) {
            return false;
        }

        // Built outside the try, so only the redirect's own check is guarded.
        Object[] objects = getObjects(params, target, isStatic);
        try {
            return originClass.isSupport(classMethodName, objects);
        } catch (Throwable e) {

        }

        return false;
    }

    /**
     * This overload and the next two treat a null target as a static call, since a static method
     * has no instance to pass.
     */
    public static PatchProxyResult proxy(Object target, ChangeQuickRedirect originClass, String methodName, Class<?> returnClass) {
        boolean isStatic = (null == target);
        return proxy(EMPTY_OBJECTS, target, originClass, isStatic, methodName, EMPTY_CLASSES, returnClass);
    }


    /**
     * 处理实例
     * @param target    Object
     * @param originClass   ChangeQuickRedirect
     * @param methodName    String
     * @param argsClass        Class<?>
     * @param returnClass        Class<?>     返回值
     * @return 返回值
     */
    public static PatchProxyResult proxy(Object args, Object target, ChangeQuickRedirect originClass,  String methodName, Class<?> argsClass, Class<?> returnClass) {
        // Wraps the single argument and its type in one-element arrays.
        boolean isStatic = (null == target);
        return proxy(new Object[]{args}, target, originClass, isStatic, methodName, new Class<?>[]{argsClass}, returnClass);
    }


    /**
     * objects holds the argument values, then their types, then the return type last. Example: {a,
     * b, A.class, B.class, R.class} has length 5, so size 5/2 = 2, arguments {a, b}, types
     * {A.class, B.class} and return type R.class. A one-element array holds only the return type
     * and gives size 0. An empty array throws at the return-type lookup.
     */
    public static PatchProxyResult proxy(Object[] objects, Object target, ChangeQuickRedirect originClass,  String methodName) {
        boolean isStatic = (null == target);
        Class<?> returnClass = (Class<?>) objects[objects.length - 1];
        int size = objects.length/2;
        Object[] arguments;
        Class[] parameterTypes;
        if (size == 0) {
            arguments = EMPTY_OBJECTS;
            parameterTypes = EMPTY_CLASSES;
        } else {
            arguments = new Object[size];
            System.arraycopy(objects, 0, arguments, 0, size);
            parameterTypes = new Class[size];
            // copy the args
            for (int i = 0; i < size; i++) {
                parameterTypes[i] = (Class<?>)objects[size + i];
            }
        }

        return proxy(arguments, target, originClass, isStatic, methodName, parameterTypes, returnClass);
    }

    /**
     * 处理实例
     * <p>
     * 返回为一个对象, 避免null带来的没法判断
     *
     * @param params        参数
     * @param target        当前实例
     * @param originClass   补丁重定向
     * @param methodName    方法名
     * @param parameterTypes参数类型数组
     * @param returnClass        返回值类型
     * @return 返回值
     */
    public static PatchProxyResult proxy(Object[] params, Object target, ChangeQuickRedirect originClass,
                                         boolean isStatic, String methodName, Class<?>[] parameterTypes, Class<?> returnClass) {
        // Always returned. isSupported stays false and result stays null unless the redirect
        // accepts the call.
        PatchProxyResult patchProxyResult = new PatchProxyResult();
        if (isSupport(params, target, originClass, isStatic, methodName, parameterTypes, returnClass)) {
            patchProxyResult.isSupported = true;
            patchProxyResult.result = accessDispatch(params, target, originClass, isStatic, methodName, parameterTypes, returnClass);
        }

        return patchProxyResult;
    }
}
