<%@ include file="../header.jspf" %>
<h1>Elements</h1>
<table>
	<tr><th>id</th><th>value</th><th>modelId</th></tr>
	<c:forEach items="${elementList}" var="r">
		<tr><td><c:out value="${r.id}" /></td><td><c:out value="${r.value}" /></td><td><c:out value="${r.modelId}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
