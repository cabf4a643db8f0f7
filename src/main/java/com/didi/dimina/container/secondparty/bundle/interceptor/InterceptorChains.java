/*
 * Static factories that link fresh interceptor instances into four fixed chains and return each
 * chain's head. Calling init and then process2 on the head runs the nodes in link order until one
 * returns false from shouldIntercept. Each call builds new objects, so no two runs share node
 * state.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

/**
 * 静态工具类 定义4个责任链，分别用于不同的业务逻辑
 * 各责任链说明见方法 createXXXChain() 的注释
 */
public class InterceptorChains {
    /**
     * 构建第一责任链，优先级为 RootInterceptor > CacheInterceptor > FileVerifyInterceptor > NetworkInterceptor
     *
     * @return 返回责任链头结点
     */
    public static Interceptor createBasicChain() {
        RootInterceptor root = new RootInterceptor();

        CacheInterceptor cache = new CacheInterceptor();
        // setNext only links the nodes; a node runs only if the one before it returns true.
        root.setNext(cache);

        FileVerifyInterceptor verify = new FileVerifyInterceptor();
        cache.setNext(verify);

        NetworkInterceptor network = new NetworkInterceptor();
        verify.setNext(network);

        // Returning the head is enough, since the later nodes are reached through next.
        return root;
    }

    /**
     * 构建第二责任链，优先级为 PreloadInterceptor > ModuleInterceptor
     *
     * @return 返回责任链头结点
     */
    public static Interceptor createPreloadChain() {
        PreloadInterceptor preload = new PreloadInterceptor();

        ModuleInterceptor module = new ModuleInterceptor();
        preload.setNext(module);

        return preload;
    }

    /**
     * 构建第三责任链，优先级为 ZipInterceptor > VersionInterceptor
     *
     * @return 责任链头结点
     */
    public static Interceptor createZipChain() {
        ZipInterceptor zip = new ZipInterceptor();

        VersionInterceptor version = new VersionInterceptor();
        zip.setNext(version);

        return zip;
    }

    /**
     * 构建第四责任链，优先级为 ValidateInterceptor > PathInterceptor
     *
     * @return 责任链头结点
     */
    public static Interceptor createNetworkChain() {
        ValidateInterceptor validate = new ValidateInterceptor();

        PathInterceptor path = new PathInterceptor();
        validate.setNext(path);

        return validate;
    }
}
