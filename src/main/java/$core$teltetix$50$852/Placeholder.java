/*
 * Declares an empty package-private class with no fields or methods.
 */
package $core$teltetix$50$852;

class Placeholder {

}
