/**
 * Stand-in for the maker's com.e1c.g5i18n module, which no registry serves; nothing in it is used.
 */
module com.e1c.g5i18n {
	
}
