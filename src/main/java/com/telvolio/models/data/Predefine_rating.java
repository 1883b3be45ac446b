/*
 * An empty model class; it declares no fields or methods.
 */
package com.telvolio.models.data;

public class Predefine_rating {
}
