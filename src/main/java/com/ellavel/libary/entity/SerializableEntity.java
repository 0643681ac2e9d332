/*
 * Adds no state; subclasses inherit only the Serializable marker.
 */
package com.ellavel.libary.entity;

import java.io.Serializable;

/**
 * 可序列化实体的基类
 */
public class SerializableEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
