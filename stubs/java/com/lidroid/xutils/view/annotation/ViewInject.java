// Replaces the xUtils 2 library annotation ViewInject (a small working replacement written from this app's callers).
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标注的字段由 ViewUtils.inject 用 findViewById(value) 填充 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * xUtils' ViewInject also has an optional parentId, which this annotation lacks; only value
	 * exists here.
	 */
	int value();
}
