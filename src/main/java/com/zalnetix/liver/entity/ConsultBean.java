/*
 * Declares an empty entity class with no fields or methods.
 */
package com.zalnetix.liver.entity;

public class ConsultBean {
}
