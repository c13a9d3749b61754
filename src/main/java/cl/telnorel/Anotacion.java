/*
 * Declares an empty class in cl.telnorel with no fields or methods.
 */
package cl.telnorel;

public class Anotacion {
}
