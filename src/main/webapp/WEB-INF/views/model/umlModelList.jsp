<%@ include file="../header.jspf" %>
<h1>UML models</h1>
<table>
	<tr><th>id</th><th>slug</th><th>description</th><th>type</th><th>projectId</th></tr>
	<c:forEach items="${umlModelList}" var="r">
		<tr><td><c:out value="${r.id}" /></td><td><c:out value="${r.slug}" /></td><td><c:out value="${r.description}" /></td><td><c:out value="${r.type}" /></td><td><c:out value="${r.projectId}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
