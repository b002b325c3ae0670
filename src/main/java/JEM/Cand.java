/*
 * Declares a holder of three integer fields, p1 to p3, with no behaviour of its own.
 */
package JEM;

class Cand
{
	int p1;
	int p2;
	int p3;
}
