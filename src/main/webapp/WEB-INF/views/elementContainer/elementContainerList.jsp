<%@ include file="../header.jspf" %>
<h1>Element containers</h1>
<table>
	<tr><th>id</th><th>viewId</th><th>elementId</th></tr>
	<c:forEach items="${elementContainerList}" var="r">
		<tr><td><c:out value="${r.id}" /></td><td><c:out value="${r.viewId}" /></td><td><c:out value="${r.elementId}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
