/*
 * Groups lists of views, elements, element containers and relationships into one object with
 * public fields.
 */
package com.ralrofen.server.model;

import java.util.List;

public class UmlModelData {
	public List<View> views;
	public List<UmlElement> elements;
	public List<UmlElementContainer> elementContainers;
	public List<UmlRelationship> relationships;
}
