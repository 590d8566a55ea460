<%@ include file="../header.jspf" %>
<h1>Log</h1>
<p><a href="/log/clear">Clear the log</a></p>
<table>
	<tr><th>date</th><th>action</th><th>kind</th><th>objectId</th></tr>
	<c:forEach items="${logList}" var="r">
		<tr><td><c:out value="${r.date}" /></td><td><c:out value="${r.action}" /></td><td><c:out value="${r.kind}" /></td><td><c:out value="${r.objectId}" /></td></tr>
	</c:forEach>
</table>
</body>
</html>
