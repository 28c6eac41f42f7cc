package blob.rpcapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a method that the RPC server serves
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RpcMethod {

	String description();

	Class<?> returns() default Void.class;
}
