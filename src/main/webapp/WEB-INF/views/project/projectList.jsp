<%@ include file="../header.jspf" %>
<h1>Projects</h1>
<table>
	<tr><th>id</th><th>slug</th><th>description</th><th>ownerId</th></tr>
	<c:forEach items="${projectList}" var="r">
		<tr><td><c:out value="${r.id}" /></td><td><c:out value="${r.slug}" /></td><td><c:out value="${r.description}" /></td><td><c:out value="${r.ownerId}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
