package RalreVel;

/**
 * Checked exception declared by SchemaRegistry.forProvider and getSalesforce, so their callers
 * must catch it or declare it in turn. Nothing in this library throws it today.
 */
public class SchemaException extends Exception {
}
