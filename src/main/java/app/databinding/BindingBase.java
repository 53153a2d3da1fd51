/*
 * Empty abstract class with no fields, methods or constructor of its own.
 */
package app.databinding;

public abstract class BindingBase {}
