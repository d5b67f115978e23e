/**
 * Stand-in for the maker's com.e1c.jcip.annotations module, which no registry serves; nothing in it is used.
 */
module com.e1c.jcip.annotations {
	
}
