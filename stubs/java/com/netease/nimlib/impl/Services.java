// Stand-in for the NetEase NIM SDK (not served; its cloud is out of reach): called members only.
package com.netease.nimlib.impl;

import com.netease.nimlib.g.a_2;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * NIMClient.getService: a service interface is answered by the public method of the same signature
 * on its implementation; an observer interface's observeXxx(observer, register) joins the hub topic
 * "Interface/observeXxx".
 */
public final class Services {
    private static final Map<Class<?>, Object> impls = new HashMap<>();
    private static final Map<Class<?>, Object> proxies = new HashMap<>();

    static {
        impls.put(AuthService.class, new AuthServiceImpl());
        impls.put(MsgService.class, new MsgServiceImpl());
        impls.put(SystemMessageService.class, new SystemMessageServiceImpl());
        impls.put(FriendService.class, new FriendServiceImpl());
        impls.put(UserService.class, new UserServiceImpl());
        impls.put(NosService.class, new NosServiceImpl());
        impls.put(MixPushService.class, new MixPushServiceImpl());
    }

    private Services() {
    }

    @SuppressWarnings("unchecked")
    public static <I> I impl(Class<?> service, Class<I> implClass) {
        return (I) impls.get(service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(final Class<T> service) {
        Object proxy = proxies.get(service);
        if (proxy == null) {
            final Object impl = impls.get(service);
            proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
                @Override
                public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? self == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(self) : service.getName();
                    }
                    // Methods are matched by name and parameter types on the impl class. A service
                    // method with no public twin on the impl fails with NoSuchMethodException. A
                    // method on a service with no impl fails with UnsupportedOperationException,
                    // unless it is an observe method with two arguments.
                    if (impl != null) {
                        try {
                            return impl.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(impl, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    if (method.getName().startsWith("observe") && args != null && args.length == 2) {
                        a_2.register(service.getSimpleName() + "/" + method.getName(), args[0], (Boolean) args[1]);
                        return null;
                    }
                    throw new UnsupportedOperationException(service.getSimpleName() + "." + method.getName());
                }
            });
            proxies.put(service, proxy);
        }
        return (T) proxy;
    }
}
