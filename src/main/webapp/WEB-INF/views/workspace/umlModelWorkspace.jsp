<%@ include file="../header.jspf" %>
<h1>${umlModel.description} <small>(${umlModel.type})</small></h1>
<p>Model key: <code id="modelKey">${umlModel.generatedKey}</code>
	(JSON: <a href="/json/model/${umlModel.generatedKey}/data/complete">complete data</a>)</p>
<h2>Views</h2>
<ul>
	<c:forEach items="${viewList}" var="v">
		<li><a href="/json/view/${v.generatedKey}/data/all">${v.description}</a> (${v.slug})</li>
	</c:forEach>
</ul>
<h2>Elements</h2>
<ul>
	<c:forEach items="${elementList}" var="e">
		<li><c:out value="${e.value}" /></li>
	</c:forEach>
</ul>
</body>
</html>
