<%@ include file="../header.jspf" %>
<h1>Views</h1>
<table>
	<tr><th>id</th><th>slug</th><th>description</th><th>modelId</th></tr>
	<c:forEach items="${viewList}" var="r">
		<tr><td><c:out value="${r.id}" /></td><td><c:out value="${r.slug}" /></td><td><c:out value="${r.description}" /></td><td><c:out value="${r.modelId}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
